package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

/** Binding of the layout item_setting. */
public class ItemSettingBinding extends ViewDataBinding {

    public ItemSettingBinding(e_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
