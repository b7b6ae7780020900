/*
 * Reports a status code with a typed payload; the tests use String and Bundle payloads.
 */
package cn.uc.gamesdk.lib.global;

public interface UniversalCallback<T> {
    void callback(Integer statusCode, T data);
}
