package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a view model by matching the requested class against each initializer's class.
 */
public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelInitializer[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer... initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        ViewModel viewModel = null;
        // Every matching initializer runs; the last match decides the result
        for (ViewModelInitializer viewModelInitializer : initializers) {
            if (Intrinsics.areEqual(viewModelInitializer.modelClass, modelClass)) {
                Object created = viewModelInitializer.initializer.invoke(extras);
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
