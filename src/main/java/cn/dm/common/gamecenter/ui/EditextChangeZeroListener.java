package cn.dm.common.gamecenter.ui;

/**
 * Told when the text of a ClearEditText has become empty.
 */
public interface EditextChangeZeroListener {
    void onchangeZero();
}
