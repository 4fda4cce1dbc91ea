/*
 * An empty abstract class with no fields or methods; it cannot be instantiated itself.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

public abstract class b_2 {
}
