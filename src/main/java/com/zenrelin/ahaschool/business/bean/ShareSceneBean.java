package com.zenrelin.ahaschool.business.bean;

/**
 * Share target in the share dialog: logo, label and scene ("0" WeChat friend, "1" timeline,
 * "2" WeChat mini program, "3" scholarship poster).
 */
public class ShareSceneBean extends BusinessBean {

    public int logoResId;
    public int textId;
    public String scene;

    public ShareSceneBean(int logoResId, int textId, String scene) {
        this.logoResId = logoResId;
        this.textId = textId;
        this.scene = scene;
    }
}
