/*
 * Builds clickable buttons in Compose from a caller's content lambda, shape, and either button
 * colors or a brush, plus a round icon button and two previews that render every variant inside
 * CLRolePlayTheme. None of them holds state; each passes onClick straight to a Material Button or
 * a clickable modifier. The first overload hands drawing to Material3 Button, while the other two
 * draw their own 180 by 45 dp surface: a Row filled by a required brush, or a Box that stacks a
 * shadow, an optional background and the content. Named arguments decide which overload a call
 * binds to, since colors exists only on the first and showBackground only on the third.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.errorBrush
import com.evlaza.openmp.core.ui.theme.neutralBrush
import com.evlaza.openmp.core.ui.theme.primaryBrush
import com.evlaza.openmp.core.ui.theme.secondaryBrush
import com.evlaza.openmp.core.ui.theme.tertiaryBrush

/**
 * Wraps Material3 Button and keeps its own sizing. The default colors leave Material's content
 * color alone but make the container transparent, so no fill shows unless the caller passes
 * colors. The preview call with plain ButtonDefaults.buttonColors() does that.
 */
@Composable
fun CLButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
    ),
    shape: CornerBasedShape = MaterialTheme.shapes.small,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        modifier = modifier,
        onClick = onClick,
        shape = shape,
        colors = colors,
        content = content
    )
}
/**
 * Brush-filled button whose brush has no default, so every call must name one. The caller's
 * modifier comes before size, so any size it sets wins over 180 by 45 dp. For example,
 * Modifier.width(120.dp) coerces the width here down to 120 dp while the height stays 45 dp.
 */
@Composable
fun CLButton(
    onClick: () -> Unit,
    brush: Brush,
    modifier: Modifier = Modifier,
    shape: CornerBasedShape = MaterialTheme.shapes.small,
    content: @Composable RowScope.() -> Unit,
) {
    // Clip comes before background, so the brush fills only the shape. Clickable comes after clip,
    // so its press indication is also confined to the shape. CenterHorizontally centers the single
    // inner Row in the 180 dp width.
    Row(
        modifier = modifier
            .size(180.dp, 45.dp)
            .clip(shape)
            .background(brush)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Groups all content items with 5 dp gaps, so the outer Row centers them as one block.
        // Without this wrapper, the content would be laid out by the outer Row directly.
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}
/**
 * Shadowed button whose background can be switched off. By default the fill is surfaceBright at
 * half alpha, drawn with the extraLarge shape. Its three children fill the same 180 by 45 dp box
 * and are drawn in order, so content paints over the background.
 */
@Composable
fun CLButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    brush: Brush = SolidColor(MaterialTheme.colorScheme.surfaceBright.copy(alpha = 0.5f)),
    shape: CornerBasedShape = MaterialTheme.shapes.extraLarge,
    showBackground: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Color.Transparent is all zero, so copying it with alpha 0.5 gives half-opaque black for both
    // shadow colors. Clickable sits outside the shadow and the inner clip, so it covers the full
    // 180 by 45 dp rectangle. TopStart has no visible effect because every child fills the box.
    Box(
        modifier = modifier
            .size(width = 180.dp, height = 45.dp)
            .clickable(onClick = onClick)
            .shadow(
                elevation = 8.dp,
                shape = shape,
                spotColor = Color.Transparent.copy(alpha = .5f),
                ambientColor = Color.Transparent.copy(alpha = .5f),
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Holds the fill on its own layer so showBackground can drop it. When showBackground is
        // false, then() receives an empty Modifier and only the shadow and content remain.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .then(other = if (showBackground){
                    Modifier
                        .background(brush = brush,  shape)
                }
                else
                    Modifier)
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
        )
        // spacedBy(5.dp) without an alignment packs items from the start edge. Content here
        // therefore sits at the left of the box, unlike the centered brush-only overload.
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}
/**
 * Draws a 40 dp square icon button with the same half-black shadow as the shadowed CLButton. The
 * shape is passed to background directly, so the fill takes the shape even though clip comes after
 * it; the clip then bounds the icon's drawing. The icon lambda runs in BoxScope and is centered.
 */
@Composable
fun CLIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    brush: Brush = SolidColor(MaterialTheme.colorScheme.surfaceBright.copy(alpha = 0.5f)),
    shape: CornerBasedShape = MaterialTheme.shapes.extraLarge,
    icon: @Composable BoxScope.() -> Unit,
){
    Box(
        modifier = modifier
            .size(size = 40.dp)
            .clickable(onClick = onClick)
            .shadow(
                elevation = 8.dp,
                shape = shape,
                spotColor = Color.Transparent.copy(alpha = .5f),
                ambientColor = Color.Transparent.copy(alpha = .5f),
            )
            .background(brush = brush, shape)
            .clip(shape = shape)
            ,
        contentAlignment = Alignment.Center,
    ) {
        icon()
    }
}
/**
 * Renders each button variant in a vertically scrolling Column so the list fits on small screen
 * sizes. Every variant is shown under both light and dark themes.
 */
@PreviewScreenSizes
@PreviewLightDark
@Composable
private fun CLButtonBluePreview(){
    CLRolePlayTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            CLButton(
                onClick = { },
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.primaryBrush,
            ) {
                Text("Button")
            }
            // Passing colors binds this call to the Material Button overload with Material's
            // default container color.
            CLButton(
                onClick = { },
                colors = ButtonDefaults.buttonColors()
            ) {
                Text(text = "Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.secondaryBrush,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.tertiaryBrush,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.neutralBrush,
            ) {
                Text(
                    text = "Button",
                    color = Color.White,
                )
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.errorBrush,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                shape = MaterialTheme.shapes.medium,
            ) {
                Text("Button")
            }
            // Copying buttonColors() with a transparent container gives the same colors as the
            // first overload's default. This call therefore differs from that default only in its
            // medium shape.
            CLButton(
                onClick = { },
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = Color.Transparent
                )
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.neutralBrush,
            ) {
                Text(
                    text = "Button",
                    color = Color.White,
                )
            }
            // showBackground exists only on the shadowed overload, so this call shows text over
            // the shadow with no fill.
            CLButton(
                onClick = { },
                showBackground = false,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                showBackground = false,
            ) {
                Text("Button")
            }
            CLIconButton(
                onClick = { }
            ) {
                Icon(
                    Icons.Outlined.Close,
                    null
                )
            }
        }
    }
}
/**
 * Renders exactly the same sequence of calls as CLButtonBluePreview, again under CLRolePlayTheme
 * with scrolling.
 */
@PreviewScreenSizes
@PreviewLightDark
@Composable
private fun CLButtonYellowPreview(){
    CLRolePlayTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            CLButton(
                onClick = { },
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.primaryBrush,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                colors = ButtonDefaults.buttonColors()
            ) {
                Text(text = "Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.secondaryBrush,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.tertiaryBrush,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.neutralBrush,
            ) {
                Text(
                    text = "Button",
                    color = Color.White,
                )
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.errorBrush,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                shape = MaterialTheme.shapes.medium,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = Color.Transparent
                )
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                brush = MaterialTheme.colorScheme.neutralBrush,
            ) {
                Text(
                    text = "Button",
                    color = Color.White,
                )
            }
            CLButton(
                onClick = { },
                showBackground = false,
            ) {
                Text("Button")
            }
            CLButton(
                onClick = { },
                showBackground = false,
            ) {
                Text("Button")
            }
            CLIconButton(
                onClick = { },
            ) {
                Icon(
                    Icons.Outlined.Close,
                    null
                )
            }
        }
    }
}
