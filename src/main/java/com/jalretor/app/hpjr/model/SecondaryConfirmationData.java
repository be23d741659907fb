/*
 * Pairs one RedPaper with a list of UsableRedCoupon entries; both are plain references, so either
 * may be null.
 */
package com.jalretor.app.hpjr.model;

import java.io.Serializable;
import java.util.List;

public class SecondaryConfirmationData implements Serializable {
    private RedPaper redPaper;
    private List<UsableRedCoupon> usableList;
    private static final long serialVersionUID = 1L;

    public RedPaper getRedPaper() {
        return redPaper;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing entries changes this object too.
     */
    public List<UsableRedCoupon> getUsableList() {
        return usableList;
    }

    @Override
    public String toString() {
        return "DataSecondaryConfirmation{" +
                "redPaper=" + redPaper +
                ", usableList=" + usableList +
                '}';
    }
}//二次确认数据
