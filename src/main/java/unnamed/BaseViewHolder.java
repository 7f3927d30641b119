/*
 * Abstract holder that keeps the content view its subclasses bind data into.
 */
package unnamed;

import android.view.View;

public abstract class BaseViewHolder<T> {
    protected View contentView;

    public abstract void bind(T data);

    public BaseViewHolder(View contentView) {
        this.contentView = contentView;
    }
}
