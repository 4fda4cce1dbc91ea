/*
 * Hilt injection interface for Splash_Ad_Code; its one method receives the activity instance whose
 * fields are to be set.
 */
package com.Free.Music.Ringtones.Download;

import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = Splash_Ad_Code.class
)
public interface Splash_Ad_Code_GeneratedInjector {
  /**
   * Sets injected fields on the splash screen. ActivityC implements this interface, so the
   * activity component performs the injection.
   */
  void injectSplash_Ad_Code(Splash_Ad_Code splash_Ad_Code);
}
