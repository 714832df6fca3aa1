// Stand-in for the yuyh image-selector library (com.yuyh.library.imgsel), which no registry serves:
// the options of one image pick (how many, whether to crop and to what size, camera entry).
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

/**
 * Holds one pick's options, copied field by field from the Builder when build() runs. The builder
 * sets no defaults and checks nothing, so any option the caller never sets stays false or 0,
 * including maxNum and the crop sizes.
 */
public class ISListConfig implements Serializable {

    public boolean multiSelect;
    public boolean rememberSelected;
    public boolean needCrop;
    public boolean needCamera;
    public int maxNum;
    // crop aspect ratio and output size in pixels
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;

    private ISListConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        rememberSelected = builder.rememberSelected;
        needCrop = builder.needCrop;
        needCamera = builder.needCamera;
        maxNum = builder.maxNum;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
    }

    public static class Builder {
        private boolean multiSelect;
        private boolean rememberSelected;
        private boolean needCrop;
        private boolean needCamera;
        private int maxNum;
        private int aspectX;
        private int aspectY;
        private int outputX;
        private int outputY;

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
