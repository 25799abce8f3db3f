package net.minecraft.client;

/**替身：游戏视角*/
public enum CameraType {
    /**
     * This stub lacks the game's THIRD_PERSON_FRONT.
     */
    FIRST_PERSON,
    THIRD_PERSON_BACK;

    public boolean isFirstPerson() {
        return this == FIRST_PERSON;
    }
}
