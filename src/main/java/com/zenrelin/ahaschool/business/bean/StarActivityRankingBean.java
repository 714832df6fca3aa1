/*
 * Star activity ranking data: the user's own rank, avatar and star count, the matching pre values,
 * and flags for joining the activity and being in the top list.
 */
package com.zenrelin.ahaschool.business.bean;

public class StarActivityRankingBean extends BusinessBean {

    public boolean join_activity;
    public Integer pre_rank;
    public String pre_avatar;
    public int pre_star_count;
    public Integer self_rank;
    public String self_avatar;
    public int self_star_count;
    public boolean in_top_list;

    public boolean isRankingTop() {
        // A missing or non-positive pre_rank counts as top, so 0 gives true and 3 gives false.
        return pre_rank == null || pre_rank <= 0;
    }
}
