package com.belnevia.main.model;

/**
 * Reply of /health/user/bindingMobilePhone: the same {code, msg} shape as GetCodeModule.
 */
public class BindingResultModule extends GetCodeModule {
}
