package app.tv;

import com.lanvelor.model.VodCateInfo;

import java.util.Comparator;

// Orders VodCateInfo entries using the comparison defined in VodCategoryFragment.
public final class VodCateInfoComparator implements Comparator {
    public static final VodCateInfoComparator instance = new VodCateInfoComparator();

    private VodCateInfoComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return VodCategoryFragment.access$2600((VodCateInfo) obj, (VodCateInfo) obj2);
    }
}
