package com.ixvotor.subsidy.bean;

import com.alvetia.mylibrary.bean.ResultBean;

/**
 * 修改提交的返回（apply/checkmodify.do）
 */
public class category_bean extends ResultBean {
}
