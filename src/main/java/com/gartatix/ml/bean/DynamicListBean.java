package com.gartatix.ml.bean;

import java.util.List;

/**
 * One page of community posts.
 */
public class DynamicListBean {

    private List<ListBean> list;
    private int pages;
    /** the nearby feed without a location of the caller */
    private boolean noLocation;

    public int getPages() {
        return pages;
    }

    public boolean isNoLocation() {
        return noLocation;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A post. findId -1 marks an ad whose findTextContent is the ad URL. isLike 1 = liked, 2 = not.
     */
    public static class ListBean {

        private int findId;
        private String findTextContent;
        private int isLike;
        private int likeNumber;
        private String userId;
        private String nickName;
        private String icon;
        /** 1 text, 2 pictures, 3 video */
        private int type;
        /** the video cover or the first picture */
        private String coverUrl;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIcon() {
            return icon;
        }

        public int getType() {
            return type;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getFindId() {
            return findId;
        }

        public String getFindTextContent() {
            return findTextContent;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getLikeNumber() {
            return likeNumber;
        }

        public void setLikeNumber(int likeNumber) {
            this.likeNumber = likeNumber;
        }
    }
}
