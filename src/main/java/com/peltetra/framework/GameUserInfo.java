package com.peltetra.framework;

/**
 * The game's user as the game hands it to a user plugin (InterfaceUser.setGameUserInfo).
 */
public class GameUserInfo {
}
