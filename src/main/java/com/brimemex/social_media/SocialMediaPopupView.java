package com.brimemex.social_media;

/**
 * The social media popup of the home screen. Nothing in the app shows it.
 */
public class SocialMediaPopupView {
}
