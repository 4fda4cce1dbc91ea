/*
 * Declares the single method through which the root component injects SampleApplication; the
 * annotation ties it to that class.
 */
package com.Free.Music.Ringtones.Download;

import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = SampleApplication.class
)
public interface SampleApplication_GeneratedInjector {
  void injectSampleApplication(SampleApplication sampleApplication);
}
