/*
 * Turns parallel resource arrays of names and integer codes into SubType lists for selection
 * widgets. getShoppingTypes builds the top-level shopping types, each with an icon resource id and
 * a child list from getCategorySubTypes, which maps type codes 1 to 6 to their sub-category
 * arrays. When all is true, an extra entry with code -1 heads both the top-level and the child
 * lists.
 */
package com.teltalin.gtdollar.ui.uihelper;

import android.content.Context;
import android.content.res.TypedArray;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.model.SubType;
import com.teltalin.gtdollar.ui.widget.gtpop.ITypeSelectData;

import java.util.ArrayList;
import java.util.List;

/**
 * 子分類Helper
 */
public abstract class SubTypeHelper {

    /**
     * 獲取排序的分類列表
     *
     * @param context Context
     */
    public static List<SubType> getSortSubTypes(Context context) {
        List<SubType> subTypes = new ArrayList<>();
        String[] sortTypes = context.getResources().getStringArray(R.array.sort_type);
        // Names and codes are paired by index, so the code array must be at least as long as the
        // name array or the loop throws.
        int[] sortTypesCode = context.getResources().getIntArray(R.array.sort_type_code);

        for (int i = 0; i < sortTypes.length; i++) {
            subTypes.add(new SubType(ITypeSelectData.TDataType.ESubType, sortTypes[i], sortTypesCode[i], null, null));
        }
        return subTypes;

    }

    /**
     * 獲取商品的分類列表
     *
     * @param context     Context
     * @param productType 父類型
     * @param all         全部
     */
    private static List<SubType> getCategorySubTypes(Context context, Integer productType, boolean all) {
        List<SubType> subTypes = new ArrayList<>();
        String[] categories = null;
        int[] categoriesCode = null;

        // Codes other than 1 to 6, including -1 and null, leave categories null, so the result
        // holds at most the all entry.
        if (productType != null) {
            switch (productType) {
                case 1:
                    categories = context.getResources().getStringArray(R.array.shopping_fashion_subtype);
                    categoriesCode = context.getResources().getIntArray(R.array.shopping_fashion_subtype_code);
                    break;
                case 2:
                    categories = context.getResources().getStringArray(R.array.shopping_health_beauty_subtype);
                    categoriesCode = context.getResources().getIntArray(R.array.shopping_health_beauty_subtype_code);
                    break;
                case 3:
                    categories = context.getResources().getStringArray(R.array.shopping_home_living_subtype);
                    categoriesCode = context.getResources().getIntArray(R.array.shopping_home_living_subtype_code);
                    break;
                case 4:
                    categories = context.getResources().getStringArray(R.array.shopping_digital_mobile_subtype);
                    categoriesCode = context.getResources().getIntArray(R.array.shopping_digital_mobile_subtype_code);
                    break;
                case 5:
                    categories = context.getResources().getStringArray(R.array.shopping_baby_toy_subtype);
                    categoriesCode = context.getResources().getIntArray(R.array.shopping_baby_toy_subtype_code);
                    break;
                case 6:
                    categories = context.getResources().getStringArray(R.array.shopping_groceries_subtype);
                    categoriesCode = context.getResources().getIntArray(R.array.shopping_groceries_subtype_code);
                    break;
            }
        }

        if (all) {
            subTypes.add(new SubType(ITypeSelectData.TDataType.ESubType, context.getString(R.string.nearby_business_category_all), -1, null, null));
        }

        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                String name = categories[i];
                Integer code = null;
                // Unlike getSortSubTypes, this tolerates a code array shorter than the name array:
                // names past its end get a null code.
                if (i >= 0 && i < categoriesCode.length) {
                    code = categoriesCode[i];
                }
                subTypes.add(new SubType(ITypeSelectData.TDataType.ESubType, name, code, null, null));
            }
        }

        return subTypes;
    }

    /**
     * 獲取商品的分類列表
     *
     * @param context Context
     * @param all     全部
     */
    public static List<SubType> getShoppingTypes(Context context, boolean all) {
        List<SubType> subTypes = new ArrayList<>();
        String[] productTypes = context.getResources().getStringArray(R.array.shopping_type);
        int[] productTypesCode = context.getResources().getIntArray(R.array.shopping_type_code);

        // Icon ids are copied into a plain array before recycle releases the TypedArray; an entry
        // that is not a resource gets -1 as its id.
        TypedArray imgs = context.getResources().obtainTypedArray(R.array.shopping_type_icon);
        int[] productTypesIconCode = new int[imgs.length()];

        for (int i = 0; i < imgs.length(); i++) {
            productTypesIconCode[i] = imgs.getResourceId(i, -1);
        }
        imgs.recycle();

        if (all) {
            // The all type has code -1 and icon 0. Its children come from code -1, which maps to
            // no categories, so the child list holds only its own all entry.
            subTypes.add(new SubType(ITypeSelectData.TDataType.EType, context.getString(R.string.nearby_business_category_all), -1, 0, getCategorySubTypes(context, -1, true)));
        }

        for (int i = 0; i < productTypes.length; i++) {
            // Each type's children get an all entry only when all is true. The icon array is
            // indexed by the same i, so it must be at least as long as the name array.
            subTypes.add(new SubType(ITypeSelectData.TDataType.EType, productTypes[i], productTypesCode[i], productTypesIconCode[i], getCategorySubTypes(context, productTypesCode[i], all)));
        }

        return subTypes;
    }
}
