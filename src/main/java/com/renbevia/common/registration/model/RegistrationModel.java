package com.renbevia.common.registration.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A login or registration form as fetched from the config's login_url or registration_url:
 * {"registrationData": {"pageDtos": [PageDto...]}}.
 */
public class RegistrationModel {

    private RegistrationData registrationData;

    public RegistrationData getRegistrationData() {
        return registrationData;
    }

    public static class RegistrationData {

        private List<PageDto> pageDtos = new ArrayList<>();

        public List<PageDto> getPageDtos() {
            return pageDtos;
        }
    }
}
