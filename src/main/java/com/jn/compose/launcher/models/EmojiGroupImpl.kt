/*
 * Lists the concrete emoji categories; each key string is handed over as the group filter when
 * emojis() collects that category's emoji.
 */
package com.jn.compose.launcher.models

enum class EmojiGroupImpl(
    override val key: String,
): EmojiGroup {
    SmileysEmotion(key = "smileys_emotion"),
    PeopleBody(key = "people_body"),
    AnimalsNature(key = "animals_nature"),
    FoodDrink(key = "food_drink"),
    TravelPlaces(key = "travel_places"),
    Activities(key = "activities"),
    Objects(key = "objects"),
    Symbols(key = "symbols"),
    Flags(key = "flags"),
}
