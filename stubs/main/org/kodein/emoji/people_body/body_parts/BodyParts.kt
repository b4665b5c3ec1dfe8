// Stand-in for org.kodein.emoji:emoji-kt (see org/kodein/emoji/Emoji.kt): the emoji values that
// the project's _allBodyParts.kt registers.
package org.kodein.emoji.people_body.body_parts

import org.kodein.emoji.Emoji

internal val _FlexedBiceps = Emoji(0x1F4AA)
internal val _MechanicalArm = Emoji(0x1F9BE)
internal val _MechanicalLeg = Emoji(0x1F9BF)
internal val _Leg = Emoji(0x1F9B5)
internal val _Foot = Emoji(0x1F9B6)
internal val _Ear = Emoji(0x1F442)
internal val _EarWithHearingAid = Emoji(0x1F9BB)
internal val _Nose = Emoji(0x1F443)
internal val _Brain = Emoji(0x1F9E0)
internal val _AnatomicalHeart = Emoji(0x1FAC0)
internal val _Lungs = Emoji(0x1FAC1)
internal val _Tooth = Emoji(0x1F9B7)
internal val _Bone = Emoji(0x1F9B4)
internal val _Eyes = Emoji(0x1F440)
internal val _Eye = Emoji(0x1F441, 0xFE0F)
internal val _Tongue = Emoji(0x1F445)
internal val _Mouth = Emoji(0x1F444)
internal val _BitingLip = Emoji(0x1FAE6)
