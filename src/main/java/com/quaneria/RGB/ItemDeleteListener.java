/*
 * Callback that FunctionClickListener uses to delete a list row by position.
 */
package com.quaneria.RGB;

/**
 * 点击删除按钮的接口
 */
public interface ItemDeleteListener 
{

	void deleteItem(int position);

}
