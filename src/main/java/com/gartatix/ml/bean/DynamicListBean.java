/*
 * Paged feed response holding the posts of one page and a pages count. In ListBean, only the like,
 * follow, comment, gift and liker-avatar fields have setters, so a screen can change those on a
 * row in place after a user action, while all other fields stay as parsed. Ad rows come in the
 * same list with the same shape, so code that handles a row should check findId before treating
 * findTextContent as post text or sending the id to a post call.
 */
package com.gartatix.ml.bean;

import java.util.List;

/**
 * One page of community posts.
 */
public class DynamicListBean {

    /**
     * Null when the response has no list, so an empty page must be checked for null as well as for
     * size 0.
     */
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

        /**
         * A real post has its own id, while -1 is the ad marker, so code acting on a post should
         * skip rows with findId -1.
         */
        private int findId;
        private String findTextContent;
        /**
         * The values are 1 and 2, not 0 and 1. A missing field reads 0, which is neither, so test
         * for 1 when deciding whether the row is liked.
         */
        private int isLike;
        /**
         * Kept apart from isLike, so when setIsLike flips the state, change this by one as well,
         * for example from 5 to 6 on a new like.
         */
        private int likeNumber;
        private String userId;
        private String nickName;
        private String icon;
        /** 1 text, 2 pictures, 3 video */
        private int type;
        /** the video cover or the first picture */
        private String coverUrl;
        private int isHost;
        /** the author's host grade badge */
        private String hostUserGradePic;
        /** 1 = the caller follows the author */
        private int isFollow;
        private int commentNumber;
        private int giftNumber;
        /** media kind: 1 images, 2 video (sourceList then holds the video url and its cover) */
        private int sourceType;
        /**
         * Null when the response leaves it out; check it before reading the first entry.
         */
        private List<ChatHostCommunityBean.SourceBean> sourceList;
        /** video length in seconds */
        private int videoTime;
        /** avatars of the users who liked the post, newest first */
        private List<String> likeUserIcons;

        public int getIsHost() {
            return isHost;
        }

        public String getHostUserGradePic() {
            return hostUserGradePic;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getCommentNumber() {
            return commentNumber;
        }

        public void setCommentNumber(int commentNumber) {
            this.commentNumber = commentNumber;
        }

        public int getGiftNumber() {
            return giftNumber;
        }

        public void setGiftNumber(int giftNumber) {
            this.giftNumber = giftNumber;
        }

        public int getSourceType() {
            return sourceType;
        }

        public List<ChatHostCommunityBean.SourceBean> getSourceList() {
            return sourceList;
        }

        public int getVideoTime() {
            return videoTime;
        }

        public List<String> getLikeUserIcons() {
            return likeUserIcons;
        }

        public void setLikeUserIcons(List<String> likeUserIcons) {
            this.likeUserIcons = likeUserIcons;
        }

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
