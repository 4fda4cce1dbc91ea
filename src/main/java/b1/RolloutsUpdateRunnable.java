package b1;

import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

/**
 * Wraps a subscriber and a rollouts state so its delivery to the subscriptions handler can be posted as a Runnable.
 */
public final class RolloutsUpdateRunnable implements Runnable {
    public final RolloutsStateSubscriber rolloutsStateSubscriber;
    public final RolloutsState rolloutsState;

    public RolloutsUpdateRunnable(RolloutsStateSubscriber rolloutsStateSubscriber, RolloutsState rolloutsState) {
        this.rolloutsStateSubscriber = rolloutsStateSubscriber;
        this.rolloutsState = rolloutsState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RolloutsStateSubscriptionsHandler.a(this.rolloutsStateSubscriber, this.rolloutsState);
    }
}
