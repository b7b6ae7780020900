package cn.uc.gamesdk;

/** Stand-in for the game SDK facade's result callback. */
public interface UCCallbackListener<T> {
    void callback(int statusCode, T data);
}
