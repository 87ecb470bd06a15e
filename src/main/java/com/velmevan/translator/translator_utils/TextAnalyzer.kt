package com.velmevan.translator.translator_utils

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/**
 * Analyzes a frame from the camera to find and recognize text.
 */
class TextAnalyzer(private val onTextFound: (String) -> Unit) : ImageAnalysis.Analyzer {

    /**
     * A single recognizer is created per analyzer and reused for every frame.
     */
    private val recognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            // Passing the frame's rotation lets ML Kit read text upright regardless of how the
            // sensor is oriented.
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

            // Recognition finishes asynchronously after analyze returns, so closing the proxy must
            // wait for the complete listener, which runs after both success and failure.
            recognizer.process(image)
                .addOnSuccessListener { visionText ->
                    // Successfully recognized text
                    onTextFound(visionText.text)
                }
                .addOnFailureListener { e ->
                    // Failed to recognize text
                }
                .addOnCompleteListener {
                    // Close the image proxy to allow the next frame to be processed
                    imageProxy.close()
                }
        }
    }
}
