/*
 * Registers eighteen body-part emojis with an EmojiFinder under their code-point keys and lists
 * them in one fixed order as a lazy sequence or a list. The list is filled by draining the
 * sequence, so both share the yield order, and countBodyParts only presizes it.
 */
package org.kodein.emoji.people_body.body_parts

import org.kodein.emoji.Emoji
import org.kodein.emoji.EmojiFinder

/**
 * Equals the eighteen yields below; it only sets the list's starting capacity, so a mismatch
 * changes allocation, not contents.
 */
public val countBodyParts: Int = 18

internal fun EmojiFinder.addAllBodyParts() {
    add(intArrayOf(0x1F4AA), _FlexedBiceps)
    addVariations(intArrayOf(0x1F4AA, 0), _FlexedBiceps, 1)
    add(intArrayOf(0x1F9BE), _MechanicalArm)
    add(intArrayOf(0x1F9BF), _MechanicalLeg)
    add(intArrayOf(0x1F9B5), _Leg)
    addVariations(intArrayOf(0x1F9B5, 0), _Leg, 1)
    add(intArrayOf(0x1F9B6), _Foot)
    addVariations(intArrayOf(0x1F9B6, 0), _Foot, 1)
    add(intArrayOf(0x1F442), _Ear)
    addVariations(intArrayOf(0x1F442, 0), _Ear, 1)
    add(intArrayOf(0x1F9BB), _EarWithHearingAid)
    addVariations(intArrayOf(0x1F9BB, 0), _EarWithHearingAid, 1)
    add(intArrayOf(0x1F443), _Nose)
    addVariations(intArrayOf(0x1F443, 0), _Nose, 1)
    add(intArrayOf(0x1F9E0), _Brain)
    add(intArrayOf(0x1FAC0), _AnatomicalHeart)
    add(intArrayOf(0x1FAC1), _Lungs)
    add(intArrayOf(0x1F9B7), _Tooth)
    add(intArrayOf(0x1F9B4), _Bone)
    add(intArrayOf(0x1F440), _Eyes)
    // Eye is keyed both with and without the U+FE0F presentation selector, so either input form
    // finds the same emoji.
    add(intArrayOf(0x1F441, 0xFE0F), _Eye)
    add(intArrayOf(0x1F441), _Eye)
    add(intArrayOf(0x1F445), _Tongue)
    add(intArrayOf(0x1F444), _Mouth)
    add(intArrayOf(0x1FAE6), _BitingLip)
}

/**
 * Declared suspend on SequenceScope so it can yield inside the sequence builder; this order is the
 * public listing order.
 */
internal suspend fun SequenceScope<Emoji>.yieldAllBodyParts() {
    yield(_FlexedBiceps)
    yield(_MechanicalArm)
    yield(_MechanicalLeg)
    yield(_Leg)
    yield(_Foot)
    yield(_Ear)
    yield(_EarWithHearingAid)
    yield(_Nose)
    yield(_Brain)
    yield(_AnatomicalHeart)
    yield(_Lungs)
    yield(_Tooth)
    yield(_Bone)
    yield(_Eyes)
    yield(_Eye)
    yield(_Tongue)
    yield(_Mouth)
    yield(_BitingLip)
}

public fun Emoji.Companion.sequenceBodyParts(): Sequence<Emoji> = sequence {
    yieldAllBodyParts()
}

public fun Emoji.Companion.listBodyParts(): List<Emoji> {
    val list = ArrayList<Emoji>(countBodyParts)
    for (emoji in sequenceBodyParts()) list.add(emoji)
    return list
}

@Deprecated("Renamed listBodyParts.", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("listBodyParts()"))
public fun Emoji.Companion.allBodyParts(): List<Emoji> = listBodyParts()
