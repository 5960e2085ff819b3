/*
 * Keeps its data in public mutable fields; receivers check isAutoLogin first, because the no-arg
 * form leaves token and userId null and both flags false.
 */
package com.gartatix.ml.event;

/**
 * Sticky login event. The no-arg form means an automatic login with the stored account; a login
 * by the user carries the token, user id and flags to be stored.
 */
public class UserLoginEvent {

    public boolean isAutoLogin;
    public String token;
    public String userId;
    public boolean isNewUserBindingPhone;
    public boolean showExperienceCard;

    public UserLoginEvent() {
        isAutoLogin = true;
    }

    /**
     * isAutoLogin keeps its default false here, which is what separates a user login from the
     * automatic one.
     */
    public UserLoginEvent(String token, String userId, boolean isNewUserBindingPhone, boolean showExperienceCard) {
        this.token = token;
        this.userId = userId;
        this.isNewUserBindingPhone = isNewUserBindingPhone;
        this.showExperienceCard = showExperienceCard;
    }
}
