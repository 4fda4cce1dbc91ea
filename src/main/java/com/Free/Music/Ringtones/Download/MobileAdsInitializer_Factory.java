/*
 * Dagger provider that creates a new MobileAdsInitializer each time it is asked.
 */
package com.Free.Music.Ringtones.Download;

import javax.inject.Provider;

public final class MobileAdsInitializer_Factory implements Provider {

    /**
     * The holder class creates the shared factory only when create() first reads INSTANCE.
     */
    private static final class InstanceHolder {
        private static final MobileAdsInitializer_Factory INSTANCE = new MobileAdsInitializer_Factory();

        private InstanceHolder() {
        }
    }

    @Override
    public MobileAdsInitializer get() {
        return newInstance();
    }

    public static MobileAdsInitializer_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static MobileAdsInitializer newInstance() {
        return new MobileAdsInitializer();
    }
}
