package cn.uc.gamesdk;

/** Stand-in for the game SDK facade's screen orientations. */
public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
