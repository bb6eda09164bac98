/*
 * Creates view models by looking up the requested class among a fixed set of initializers and
 * calling the matching one with the creation extras. Only the create method that takes extras
 * works; the single-argument form always throws.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelInitializer<?>[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer<?>... initializers2) {
        this.initializers = initializers2;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        ViewModel viewModel = null;
        // The loop does not stop at a match, so the last initializer for a class decides. If that
        // initializer returns something that is not a ViewModel, earlier matches are discarded and
        // creation fails with the exception below.
        for (ViewModelInitializer<?> initializer : this.initializers) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(initializer.viewModelClass, modelClass)) {
                Object created = initializer.initializer.invoke(extras);
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    viewModel = null;
                }
            }
        }
        if (viewModel != null) {
            return (T) viewModel;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("No initializer set for given class ");
        String name = modelClass.getName();
        sb.append(name);
        throw new IllegalArgumentException(sb.toString());
    }

    @Override
    public ViewModel create(Class modelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }
}
