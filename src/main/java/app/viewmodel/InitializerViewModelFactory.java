package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.q0_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a view model by matching the requested class against each initializer's class.
 */
public final class InitializerViewModelFactory implements q0_2 {
    public final ViewModelInitializer[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer... initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel g(Class modelClass, DefaultCreationExtras extras) {
        ViewModelInitializer[] initializers = this.initializers;
        ViewModel viewModel = null;
        // Every matching initializer runs; the last match decides the result
        for (ViewModelInitializer viewModelInitializer : initializers) {
            if (Intrinsics.areEqual(viewModelInitializer.a, modelClass)) {
                Object created = viewModelInitializer.b.invoke(extras);
                // A later match whose result is not a ViewModel wipes out an earlier successful match.
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    viewModel = null;
                }
            }
        }
        // This is thrown both when no class matches and when the last match produced no ViewModel.
        if (viewModel == null) {
            throw new IllegalArgumentException(
                    "No initializer set for given class ".concat(modelClass.getName()));
        }
        return viewModel;
    }
}
