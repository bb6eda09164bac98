/*
 * Pairs a view model class with a function from creation extras to an instance; the factory
 * selects it by exact class equality.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import l7.l_2;

public final class ViewModelInitializer<T extends ViewModel> {
    public final l_2<CreationExtras, T> initializer;
    public final Class<T> viewModelClass;

    public ViewModelInitializer(Class<T> viewModelClass2, l_2<? super CreationExtras, ? extends T> initializer2) {
        this.viewModelClass = viewModelClass2;
        this.initializer = (l_2<CreationExtras, T>) (l_2) initializer2;
    }
}
