package app.viewmodel;

import androidx.lifecycle.o0_2;
import androidx.lifecycle.q0_2;

import com.google.android.gms.common.internal.n_2;

/**
 * Builds a view model by matching the requested class against each initializer's class.
 */
public final class InitializerViewModelFactory implements q0_2 {
    public final ViewModelInitializer[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer... initializers) {
        this.initializers = initializers;
    }

    @Override
    public o0_2 g(Class modelClass, DefaultCreationExtras extras) {
        ViewModelInitializer[] initializers = this.initializers;
        o0_2 viewModel = null;
        // Every matching initializer runs; the last match decides the result
        for (ViewModelInitializer viewModelInitializer : initializers) {
            if (n_2.d(viewModelInitializer.a, modelClass)) {
                Object created = viewModelInitializer.b.create(extras);
                // A later match whose result is not an o0_2 wipes out an earlier successful match.
                if (created instanceof o0_2) {
                    viewModel = (o0_2) created;
                } else {
                    viewModel = null;
                }
            }
        }
        // This is thrown both when no class matches and when the last match produced no o0_2.
        if (viewModel == null) {
            throw new IllegalArgumentException(
                    "No initializer set for given class ".concat(modelClass.getName()));
        }
        return viewModel;
    }
}
