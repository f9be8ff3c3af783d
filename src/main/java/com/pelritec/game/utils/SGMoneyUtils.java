/*
 * An amount of money, held in RMB fen.
 */
package com.pelritec.game.utils;

import java.math.BigDecimal;

/**
 * 金额，以人民币分为单位保存
 */
public class SGMoneyUtils {
    private final BigDecimal fen;

    private SGMoneyUtils(BigDecimal fen) {
        this.fen = fen;
    }

    public static SGMoneyUtils createFromRMBFen(BigDecimal fen) {
        return new SGMoneyUtils(fen);
    }

    public BigDecimal valueOfRMBFen() {
        return fen;
    }
}
