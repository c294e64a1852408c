// Stand-in for androidx.databinding.DataBindingComponent (not served by the registries here).
package androidx.databinding;

public interface DataBindingComponent {
}
