// Stand-in for androidx.databinding.ViewDataBinding (not served by the registries here).
package androidx.databinding;

/**
 * Empty, unlike the library's class, which implements ViewBinding.
 */
public abstract class ViewDataBinding {
}
