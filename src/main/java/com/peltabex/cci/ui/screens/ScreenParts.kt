/*
 * Provides two layout helpers used by GuidelineScreen, HomeScreen and VtexScreen. ScreenColumn is
 * a full-screen scrolling column that opens with a colored title. ResultCard is a full-width
 * rounded card with a bold heading. Both run the caller's content inside a Column, so that content
 * can use ColumnScope modifiers.
 */
package com.peltabex.cci.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * DirectorScreen's layout, scrolling: a titled column of content.
 */
@Composable
fun ScreenColumn(title: String, content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll comes before padding, so the padding scrolls along with the content. Long
    // lists can go past the screen, and tests reach hidden nodes through performScrollTo.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text  = title,
            color = MaterialTheme.colorScheme.primary,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        // The content follows the title with the same 14 dp spacing as everything else in the
        // column.
        content()
    }
}

/**
 * DirectorScreen's result card, under a bold heading.
 */
@Composable
fun ResultCard(heading: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // Inside the card, rows are spaced only 4 dp apart, tighter than the 14 dp between cards
        // in ScreenColumn.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(heading, fontWeight = FontWeight.Bold, fontSize = 16.sp)
            content()
        }
    }
}
