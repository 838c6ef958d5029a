/*
 * Declares an empty PushManager class with no members or behaviour.
 */
package com.ralnomex.greenbe;

public class PushManager {
}
