/*
 * Provides fixed player placement values. With no setters, callers always get CENTER, 0.5 and the
 * same PlayerMargins object.
 */
package com.pc.android.video.api;

import com.pc.android.video.view.moible.PlayerMargins;

/**
 * How the player sits on a portrait screen: centred, half the screen high, no margins.
 */
public class PlayerSetting {

    private final Position position = Position.CENTER;
    private final float scale = 0.5f;
    private final PlayerMargins playerMargins = new PlayerMargins();

    public Position getPosition() {
        return position;
    }

    /**
     * Player height as a share of the screen height.
     */
    public float getScale() {
        // For example, a screen 1920 px tall gives a player 960 px tall.
        return scale;
    }

    public PlayerMargins getPlayerMargins() {
        return playerMargins;
    }
}
