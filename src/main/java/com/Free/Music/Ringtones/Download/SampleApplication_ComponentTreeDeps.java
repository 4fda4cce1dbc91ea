/*
 * Declares an empty final class with no fields or methods.
 */
package com.Free.Music.Ringtones.Download;

public final class SampleApplication_ComponentTreeDeps {
}
