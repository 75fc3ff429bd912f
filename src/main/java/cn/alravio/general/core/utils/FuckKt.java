/*
 * Copies any List<String> into a new ArrayList for callers needing that concrete type.
 */
package cn.alravio.general.core.utils;

import java.util.ArrayList;
import java.util.List;

public class FuckKt {

    public static ArrayList<String> toArrayList(List<String> original) {
        return new ArrayList<>(original);
    }

}
