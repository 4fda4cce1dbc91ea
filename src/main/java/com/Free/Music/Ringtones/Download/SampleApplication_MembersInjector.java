/*
 * Sets SampleApplication's injected mobileAdsInitializer field from a Provider. injectMembers asks
 * the provider for an instance on each run and passes it to the static helper, which assigns the
 * package-visible field directly.
 */
package com.Free.Music.Ringtones.Download;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SampleApplication_MembersInjector implements MembersInjector<SampleApplication> {
  // Queried once per injectMembers call; whether it returns a new or a shared instance depends on
  // the binding.
  private final Provider<MobileAdsInitializer> mobileAdsInitializerProvider;

  public SampleApplication_MembersInjector(
      Provider<MobileAdsInitializer> mobileAdsInitializerProvider) {
    this.mobileAdsInitializerProvider = mobileAdsInitializerProvider;
  }

  public static MembersInjector<SampleApplication> create(
      Provider<MobileAdsInitializer> mobileAdsInitializerProvider) {
    return new SampleApplication_MembersInjector(mobileAdsInitializerProvider);
  }

  @Override
  public void injectMembers(SampleApplication instance) {
    injectMobileAdsInitializer(instance, mobileAdsInitializerProvider.get());
  }

  // The annotation names, in fully qualified form, the field this method writes.
  @InjectedFieldSignature("com.Free.Music.Ringtones.Download.SampleApplication.mobileAdsInitializer")
  public static void injectMobileAdsInitializer(SampleApplication instance,
      MobileAdsInitializer mobileAdsInitializer) {
    instance.mobileAdsInitializer = mobileAdsInitializer;
  }
}
