/*
 * Read-only host response: a city plus HostCommunity items, where each item's type decides which
 * fields hold its media. Type 1 posts carry their media in source, read according to sourceType.
 * Photo and video items use the flat photoUrl, videoImageUrl and videoUrl fields instead.
 * SourceBean is also used for the post media in DynamicListBean.
 */
package com.gartatix.ml.bean;

import java.util.List;

/**
 * A host's city and latest posts / photos / videos shown in the chat header.
 */
public class ChatHostCommunityBean {

    private String city;
    /**
     * Null when the response has no list, so check it before iterating.
     */
    private List<HostCommunity> list;

    public String getCity() {
        return city;
    }

    public List<HostCommunity> getList() {
        return list;
    }

    /**
     * type 1 community post (sourceType 1 image, else video, media in source), 2 and 4 photo,
     * 3 video.
     */
    public static class HostCommunity {

        private int type;
        private int sourceType;
        private SourceBean source;
        private int findId;
        private String photoUrl;
        private String videoImageUrl;
        private String videoUrl;
        private String title;

        public int getType() {
            return type;
        }

        public int getSourceType() {
            return sourceType;
        }

        public SourceBean getSource() {
            return source;
        }

        public int getFindId() {
            return findId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getVideoImageUrl() {
            return videoImageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Media of a community post.
     */
    public static class SourceBean {

        private String findSourceUrl;
        /**
         * For video media this holds the cover picture, while findSourceUrl holds the media
         * itself.
         */
        private String videoImgUrl;

        public String getFindSourceUrl() {
            return findSourceUrl;
        }

        public String getVideoImgUrl() {
            return videoImgUrl;
        }
    }
}
