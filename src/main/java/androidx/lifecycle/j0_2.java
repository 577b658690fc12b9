package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

/**
 * The initializer of the app's view model, which keeps the saved-state handles: builds a new one
 * from any extras.
 */
public final class j0_2 implements Function1<Object, SavedStateHandlesVM> {
    public static final j0_2 e = new j0_2();

    @Override
    public SavedStateHandlesVM invoke(Object extras) {
        return new SavedStateHandlesVM();
    }
}
