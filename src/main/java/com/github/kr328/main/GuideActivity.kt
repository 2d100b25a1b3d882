/*
 * Shows a three-page swipeable intro in a ViewPager. Each page is built on demand from one shared
 * page layout, with its image, title, text and five dot indicators set by position. A page-change
 * listener shows the bt view only on the last page. Either bt1 or bt2 stores false under the
 * "guide" preference key and closes the screen. Back presses are ignored, so those buttons are the
 * only way out.
 */
package com.github.kr328.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.databinding.ActivityGuideBinding
import com.github.kr328.main.databinding.Guide1Binding

class GuideActivity : BaseActivity() {

    private lateinit var binding: ActivityGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(true)
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        // The adapter uses each page's root view as its key object, so isViewFromObject can
        // compare the view with itself and destroyItem can cast the object back to View for
        // removal.
        binding.pager.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The view is inflated without attaching (false) and then added by hand; attaching
                // it here as well would add it twice and throw.
                val b = Guide1Binding.inflate(LayoutInflater.from(this@GuideActivity),container,false)
                container.addView(b.root)
                // All five dots are hidden first so each case only turns on its own set; for
                // example, position 1 shows pot2, pot3 and pot4. Any position outside 0..2 would
                // keep every dot hidden and leave the layout's default image and text.
                b.pot1.visibility = View.GONE
                b.pot2.visibility = View.GONE
                b.pot3.visibility = View.GONE
                b.pot4.visibility = View.GONE
                b.pot5.visibility = View.GONE
                when(position){
                    0->{
                        b.icon.setImageResource(R.mipmap.guide1)
                        b.pot1.visibility = View.VISIBLE
                        b.pot2.visibility = View.VISIBLE
                        b.pot4.visibility = View.VISIBLE
                        b.title.text = "急速稳定"
                        b.content.text = "以惊人的速度提供坚如磐石的隐私"
                    }
                    1->{
                        b.pot2.visibility = View.VISIBLE
                        b.pot3.visibility = View.VISIBLE
                        b.pot4.visibility = View.VISIBLE
                        b.icon.setImageResource(R.mipmap.guide2)
                        b.title.text = "安全升级"
                        b.content.text = "最新加密技术保护加密您在任何网络上的数据"
                    }
                    2->{
                        b.pot2.visibility = View.VISIBLE
                        b.pot4.visibility = View.VISIBLE
                        b.pot5.visibility = View.VISIBLE

                        b.icon.setImageResource(R.mipmap.guide3)
                        b.title.text = "无限制"
                        b.content.text = "无限制地访问视频、音乐、社交媒体等"
                    }
                }
                return b.root
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getCount(): Int {
                // This fixed count of 3 must stay in step with the when cases 0..2 and with the
                // position==2 check in onPageSelected.
                return 3
            }

        }
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
            override fun onPageSelected(position: Int) {
                // Position 2 is the last page. Until the first page change, bt keeps whatever
                // visibility the layout gives it.
                if(position==2){
                    binding.bt.visibility = View.VISIBLE
                }else{
                    binding.bt.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        binding.bt1.setOnClickListener {
            // sharedPreferences is nullable, so when it is null nothing is saved but the screen
            // still closes; apply writes in the background.
            sharedPreferences?.edit()?.putBoolean("guide",false)?.apply()
            finish()
        }
        binding.bt2.setOnClickListener {
            sharedPreferences?.edit()?.putBoolean("guide",false)?.apply()
            finish()
        }
    }
    /**
     * The override does not call super, so the back key does nothing while the guide is open.
     */
    override fun onBackPressed() {

    }
}
