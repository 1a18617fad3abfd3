package com.fenmetix.libopensdk.architecture.domain.repository;

/**
 * Gives presenters the localized texts of the SDK by resource name.
 */
public interface ResourceRepository {

    /**
     * The string resource with this name, for example "captcha_error_empty".
     */
    String findByName(String name);
}
