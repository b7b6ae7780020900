package cn.uc.gamesdk;

/** Stand-in for the game SDK facade's exception for a missing callback. */
public class UCCallbackListenerNullException extends Exception {
}
