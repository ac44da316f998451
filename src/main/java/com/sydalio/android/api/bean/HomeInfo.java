package com.sydalio.android.api.bean;

import java.util.List;

/**
 * The home page: banners, subject shortcuts and sections of videos.
 */
public class HomeInfo {
    private List<HomeBannerInfo> banner;
    private List<HomeBannerCourseInfo> course;
    private List<HomeSectionInfo> section;

    public List<HomeBannerInfo> getBanner() {
        return banner;
    }

    public List<HomeBannerCourseInfo> getCourse() {
        return course;
    }

    public List<HomeSectionInfo> getSection() {
        return section;
    }

    /**
     * url is a web address or a lingshi:// link.
     */
    public static class HomeBannerInfo {
        private String img_url;
        private String url;

        public String getImg_url() {
            return img_url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A shortcut whose item_type and item_id are passed on to the video list.
     */
    public static class HomeBannerCourseInfo {
        private String item_type;
        private String item_id;
        private String name;

        public String getItem_type() {
            return item_type;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getName() {
            return name;
        }
    }

    public static class HomeSectionInfo {
        private String section_name;
        private List<VideoInfo> section_child;

        public String getSection_name() {
            return section_name;
        }

        public List<VideoInfo> getSection_child() {
            return section_child;
        }
    }
}
