package cn.uc.gamesdk;

/** Stand-in for the game SDK facade's exception when the float button can't be created. */
public class UCFloatButtonCreateException extends Exception {
}
