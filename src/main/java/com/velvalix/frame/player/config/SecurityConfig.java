package com.velvalix.frame.player.config;

/**
 * Video security settings of the player.
 */
public class SecurityConfig {
    public static String secretKey;
}
