package cn.uc.gamesdk;

/** Stand-in for the game SDK facade's login UI choice. */
public enum UCLoginFaceType {
    USE_WIDGET, USE_STANDARD
}
