/*
 * Groups a list of VideoInfo items, a list of TeacherInfo entries and a BaseInfo block into one
 * mutable object, which VideoInfo can in turn hold as catelog_data. Neither list getter ever
 * returns null; each substitutes an empty list when its field is unset.
 */
package com.sydalio.android.api.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoCatelogInfo {
    /**
     * Package-private, unlike base, so code in this package can read info and owner directly and
     * get null, skipping the getters' fallback.
     */
    List<VideoInfo> info;
    List<TeacherInfo> owner;
    private BaseInfo base;

    public List<VideoInfo> getInfo() {
        // The new list is stored before returning, so items added to it persist; after
        // setInfo(null) the next call makes a fresh one.
        if (info == null) {
            info = new ArrayList<>();
        }
        return info;
    }

    public void setInfo(List<VideoInfo> info) {
        this.info = info;
    }

    public List<TeacherInfo> getOwner() {
        if (owner == null) {
            owner = new ArrayList<>();
        }
        return owner;
    }

    public void setOwner(List<TeacherInfo> owner) {
        this.owner = owner;
    }

    public BaseInfo getBase() {
        return base;
    }

    public void setBase(BaseInfo base) {
        this.base = base;
    }

    /**
     * All four values are strings; no arithmetic happens here.
     */
    public static class BaseInfo {
        private String play_num;
        private String gold_num;
        private String reward_gold_num;
        private String zan_num;

        public String getPlay_num() {
            return play_num;
        }

        public void setPlay_num(String play_num) {
            this.play_num = play_num;
        }

        public String getGold_num() {
            return gold_num;
        }

        public void setGold_num(String gold_num) {
            this.gold_num = gold_num;
        }

        public String getReward_gold_num() {
            return reward_gold_num;
        }

        public void setReward_gold_num(String reward_gold_num) {
            this.reward_gold_num = reward_gold_num;
        }

        public String getZan_num() {
            return zan_num;
        }

        public void setZan_num(String zan_num) {
            this.zan_num = zan_num;
        }
    }
}
